/*
 * A non-cancelable progress dialog centred horizontally on screen, whose content is an inflated
 * layout holding a GIF view. The constructor's number picks one of five animations, which Glide
 * loads into that view. The random source is SessionManager.getRandom, whose range of 0 to 4
 * matches these choices.
 */
package com.miverex.mandaipurchase.Config;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.miverex.mandaipurchase.R;

import pl.droidsonroids.gif.GifImageView;

public class CustomProgressDialogue extends Dialog {


    /**
     * Values 0 to 4 each select one animation; any other number leaves the image view without a
     * loaded drawable.
     */
    public CustomProgressDialogue(Context context, int number) {
        super(context);
        //Setting Up ProgressDialog
        WindowManager.LayoutParams wlmp = getWindow().getAttributes();
        wlmp.gravity = Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(wlmp);
        setTitle(null);
        // The back key cannot dismiss the dialog, so the caller must call dismiss itself.
        setCancelable(false);
        setOnCancelListener(null);
        // With a null parent, the inflated root gets no layout params from a container, and the
        // dialog window sizes it.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_progress, null);
        GifImageView image = view.findViewById(R.id.img);
        if (number == 0) {
            Glide.with(context).load(R.drawable.animation_1).into(image);
        }
        if (number == 1) {
            Glide.with(context).load(R.drawable.animation_2).into(image);
        }
        if (number == 2) {
            Glide.with(context).load(R.drawable.animation_3).into(image);
        }
        if (number == 3) {
            Glide.with(context).load(R.drawable.animation_4).into(image);
        }
        if (number == 4) {
            Glide.with(context).load(R.drawable.animation_5).into(image);
        }
        setContentView(view);


    }
}
