package com.renrenex.florist.tempactivity.bean;

import com.renrenex.florist.base.BaseBean;

/**
 * Declares no members; it carries only what BaseBean defines.
 */
public class DirectBalanceBean extends BaseBean {
}
