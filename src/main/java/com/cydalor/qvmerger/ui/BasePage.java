/*
 * Base for a page: holds the owning activity, and subclasses supply the root view and back-button
 * handling.
 */
package com.cydalor.qvmerger.ui;

import android.view.View;

import com.cydalor.qvmerger.MainActivity;

public abstract class BasePage {

    MainActivity activity = null;

    public BasePage(MainActivity activity){
        this.activity = activity;
    }

    public abstract View getView();

    public abstract void handleBack();
}
