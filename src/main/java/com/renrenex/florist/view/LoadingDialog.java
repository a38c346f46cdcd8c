package com.renrenex.florist.view;

/**
 * The loading spinner under the name the attention list uses; shown and dismissed like
 * PageLoadingDialog.
 */
public class LoadingDialog extends PageLoadingDialog {
}
