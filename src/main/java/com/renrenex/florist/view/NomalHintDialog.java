package com.renrenex.florist.view;

/**
 * 普通提示弹框: the common hint dialog (CommonHitDialog) under the name the member centre uses.
 */
public class NomalHintDialog extends CommonHitDialog {
}
