/*
 * Shows a message in a long Snackbar, which attaches to a suitable parent found from the given
 * view.
 */
package com.bravaTix.mobi.Model;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Small view helpers.
 */
public class Utils {

    public static void viewSnackBar(String message, View view) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
