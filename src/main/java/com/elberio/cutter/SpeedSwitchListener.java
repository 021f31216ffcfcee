/*
 * Runs on each check change of the speed switch and swaps its text resource. It keeps no state
 * apart from the switch it labels. The checked state it names is the value SpeedDialogShowListener
 * later sends as isSlowMo.
 */
package com.elberio.cutter;

import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.muicv.videotools.R;

/** Labels the speed switch: checked is slow motion, unchecked fast motion. */
class SpeedSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final OptionDialogFragment fragment;
	private final SwitchCompat switchSpeed;

	SpeedSwitchListener(OptionDialogFragment fragment, SwitchCompat switchSpeed) {
		this.fragment = fragment;
		this.switchSpeed = switchSpeed;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switchSpeed.setText(isChecked ? R.string.speed_slow : R.string.speed_fast);
	}
}
