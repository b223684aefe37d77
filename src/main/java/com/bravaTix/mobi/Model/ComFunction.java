/*
 * Stateless static helpers: two number formatters, an estimated-cost range built from a distance
 * and Utility's rates, a scale pulse for image views and buttons, and today's date as text. No
 * helper keeps state, so they can be called in any order.
 */
package com.bravaTix.mobi.Model;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.widget.Button;
import android.widget.ImageView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ComFunction {

    public static String getFormatedNumComa(double num) {
        // Groups thousands and shows no decimals, with DecimalFormat's default half-even rounding,
        // so 12345.6 becomes "12,346".
        DecimalFormat formatter = new DecimalFormat("#,###");


        return formatter.format(num);

    }

    public static String getFormatedNumber(double num) {
        // Always shows two decimals with grouping, so 1234.5 becomes "1,234.50".
        DecimalFormat formatter = new DecimalFormat("#,##0.00");

        return formatter.format(num);

    }

    //Returns a formatted string of estimated cost
    public static String getEstCost(double dis) {

        double cal_dis = dis * Utility.getCostPerMeter();

        System.out.println("cal_dis: " + cal_dis);
        double totcost = cal_dis + Utility.getInitialCost();

        // The range runs from totcost to totcost plus ten percent, each end rounded by
        // getFormatedNumComa; for a totcost of 200 the upper end is 200 + 200/100*10 = 220, giving
        // "200-220".
        String est_cost = getFormatedNumComa(totcost) + "-" +
                getFormatedNumComa(totcost + (totcost / 100 * 10));
        return est_cost;
    }

    //ImageView Animation
    public static void AmimFunc(ImageView imgView){

        // Animates from the view's current scale to 1.3. One REVERSE repeat plays it forward and
        // then back, 350 ms each way, about 700 ms in all, so the view ends at its starting scale.
        float targetScale = 1.3f;
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", targetScale);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", targetScale);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(imgView, scaleX, scaleY);

        animator.setDuration(350);
        animator.setRepeatCount(1);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.start();
    }

    //Button Animation
    public static void AmimFunc(Button btn){

        // Same pulse as the ImageView overload, applied to a Button.
        float targetScale = 1.3f;
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", targetScale);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", targetScale);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(btn, scaleX, scaleY);

        animator.setDuration(350);
        animator.setRepeatCount(1);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.start();
    }

    //Get Current Date
    public static String getCurrentDate(){
        // Uses the device's default time zone and locale, with two-digit day and month, so
        // single-digit days get a leading zero. The result is also printed to standard output.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();
        String res=dateFormat.format(date);
        System.out.println(res);
        return res;
    }
}
