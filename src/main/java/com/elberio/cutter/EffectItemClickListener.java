/*
 * Makes the effect rows behave as a single-choice list. A click hides the mark on every row of the
 * shared layout, shows it on the clicked row, and copies that row's index tag onto the layout.
 */
package com.elberio.cutter;

import android.view.View;
import android.widget.LinearLayout;

import com.muicv.videotools.R;

class EffectItemClickListener implements View.OnClickListener {
    final CutterDialogFragment fragment;
    private final LinearLayout effectLayout;

    EffectItemClickListener(CutterDialogFragment fragment, LinearLayout layout) {
        this.fragment = fragment;
        this.effectLayout = layout;
    }

    public void onClick(View v) {
        for (int i = 0; i < this.effectLayout.getChildCount(); i++) {
            this.effectLayout.getChildAt(i).findViewById(R.id.imgMark)
                    .setVisibility(View.GONE);
        }
        v.findViewById(R.id.imgMark).setVisibility(View.VISIBLE);
        // The layout tag is the selection that the confirm handler reads when OK is pressed.
        this.effectLayout.setTag(v.getTag());
    }

}
