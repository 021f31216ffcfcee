/*
 * Builds one of four option dialogs, chosen by the integer "type" in the fragment arguments: audio
 * extraction with a bitrate choice, merge with picture size and quality, effect with an effect
 * picker plus size and quality, and a frame-setting dialog seeded from VideoCutterPrefs. Each
 * dialog is created with a positive button that has no listener. A per-dialog show listener then
 * installs the real click handler, so the dialog is not closed automatically when that button is
 * pressed. The extract, merge and effect confirm handlers call back into validateOutputPath and
 * into whichever of the three listener fields the caller set beforehand.
 */
package com.elberio.cutter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.muicv.videotools.R;
import com.elberio.utils.MediaUtils;
import com.elberio.utils.VideoCutterPrefs;

import java.io.File;

public class CutterDialogFragment extends DialogFragment {
    /**
     * These callbacks are package-private so the confirm listeners can read them through
     * showListener.fragment; each starts null, and while one is null the matching OK click neither
     * calls back nor dismisses the dialog.
     */
    ExtractListener extractListener = null;
    MergeListener mergeListener = null;
    EffectListener effectListener = null;

    /**
     * Builds the effect dialog as a row of inflated items inside effectChildLayout, each item
     * tagged with its index, while the layout's own tag holds the currently selected index.
     */
    private Dialog createEffectDialog(String inFilePath, String defaultFilename,
            String outExt) {
        // The same index i picks both the icon here and its label from R.array.video_effects, and
        // that index is what reaches onEffect, so the two lists must stay in the same order; the
        // string array needs at least as many entries as this one, or the label lookup below
        // throws.
        final int[] effectImageResId = new int[] { R.drawable.original,
                R.drawable.cross_process, R.drawable.hflip,
                R.drawable.lutyuv, R.drawable.lutyuv128, R.drawable.negate,
                R.drawable.edgedetect, R.drawable.swapuv, R.drawable.tile2_2,
                R.drawable.unsharp,

                R.drawable.unsharp_luma_msize, R.drawable.vignette,
                R.drawable.vintage };

        final String[] effectStringArray = getResources().getStringArray(
                R.array.video_effects);

        View v = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_effect, null);
        final Spinner spnPictureSize = (Spinner) v
                .findViewById(R.id.spnPictureSize);
        final Spinner spnQuality = (Spinner) v.findViewById(R.id.spnQuality);

        final EditText editFilename = (EditText) v
                .findViewById(R.id.editFilename);

        final LinearLayout layout = (LinearLayout) v
                .findViewById(R.id.effectChildLayout);
         // Selection starts at index 0, matching the mark made visible on the first item below;
         // EffectItemClickListener overwrites this tag on each click and EffectConfirmListener
         // parses it on OK.
         layout.setTag(0);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < effectImageResId.length; i++) {
            // Inflated with no root because each row is attached explicitly with addView further
            // down.
            View effectItemLayout = inflater.inflate(R.layout.item_effect,
                    null, false);
            effectItemLayout.setTag(i);
            ImageView imgIcon = (ImageView) effectItemLayout
                    .findViewById(R.id.imgIcon);
            imgIcon.setImageDrawable(getResources().getDrawable(
                    effectImageResId[i]));
            TextView txtEffect = (TextView) effectItemLayout
                    .findViewById(R.id.txtEffect);
            txtEffect.setText(effectStringArray[i]);
            if (i == 0) {
                effectItemLayout.findViewById(R.id.imgMark).setVisibility(
                        View.VISIBLE);
            }
            layout.addView(effectItemLayout);
            // Every row gets a listener holding the same layout, so any click can clear all marks
            // and record its own index on that shared layout.
            effectItemLayout
                    .setOnClickListener(new EffectItemClickListener(this, layout));
        }

        // Preselects spinner positions 3 and 1; onEffect receives positions, not the displayed
        // text, so reordering the spinner entries changes what the caller receives.
        spnPictureSize.setSelection(3);
        spnQuality.setSelection(1);
        editFilename.setText(defaultFilename);
        ((TextView) v.findViewById(R.id.txtExt)).setText(outExt);

        // The positive button gets a null listener here because a listener given to the builder
        // would close the dialog after every click; the real handler is attached after the dialog
        // is shown.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.title_rotate_option).setView(v)
                .setPositiveButton(R.string.title_ok, null)
                .setNegativeButton(R.string.title_cancel, null)
                .setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        // EffectShowListener wires the OK button to an EffectConfirmListener that reads these same
        // views.
        dialog.setOnShowListener(new EffectShowListener(this, dialog, editFilename,
                inFilePath, outExt, layout, spnPictureSize, spnQuality));
        return dialog;
    }

    /**
     * createFrameSettingDialog never reads the path, filename or extension, so they are stored as
     * empty strings; only type 4 matters here.
     */
    public static CutterDialogFragment newFrameSettingInstance() {
        CutterDialogFragment f = new CutterDialogFragment();
        Bundle args = new Bundle();
        args.putString("parentPath", "");
        args.putString("defaultFilename", "");
        args.putString("ext", "");
        args.putInt("type", 4);
        f.setArguments(args);
        return f;
    }

    /**
     * type selects the dialog in onCreateDialog: 1 extract, 2 merge, 3 effect, 4 frame setting.
     * inFilePath is used as the output directory that validateOutputPath joins the new filename
     * to.
     */
    public static CutterDialogFragment newInstance(String inFilePath,
            String outFilename, String outExt, int type) {
        CutterDialogFragment f = new CutterDialogFragment();
        Bundle args = new Bundle();
        args.putString("parentPath", inFilePath);
        args.putString("defaultFilename", outFilename);
        args.putString("ext", outExt);
        args.putInt("type", type);
        f.setArguments(args);
        return f;
    }

    // Returns the absolute output path, or null (after showing an error) when
    // the filename is empty or the file already exists.
    String validateOutputPath(final EditText editFilename,
            final String inFilePath, final String outExt) {
        String outputPath = null;
        // Trimming means a name of only spaces counts as empty, and surrounding spaces never end
        // up in the file name.
        String filename = editFilename.getText().toString().trim();
        if (TextUtils.isEmpty(filename)) {
            editFilename.setError(getActivity().getString(
                    R.string.error_enter_filename));
            MediaUtils.showToast(getActivity(), getActivity()
                    .getString(R.string.error_enter_filename));
        } else {
            // The extension is appended as given with no separator added: filename "clip" and
            // outExt ".mp3" in directory dir give dir/clip.mp3, so a caller passing "mp3" would
            // get "clipmp3".
            File outputFile = new File(inFilePath, filename + outExt);
            if (outputFile.exists()) {
                editFilename.setError(getActivity().getString(
                        R.string.error_duplicate_filename));
                MediaUtils.showToast(getActivity(), getActivity()
                        .getString(R.string.error_duplicate_filename));
            } else {
                outputPath = outputFile.getAbsolutePath();
            }
        }
        return outputPath;
    }

    /**
     * Frame-setting dialog: the same effect picker as the effect dialog, but with no filename
     * field, and the initial picture size and effect come from VideoCutterPrefs rather than from
     * fixed positions.
     */
    private Dialog createFrameSettingDialog() {
        final int[] effectImageResId = new int[] { R.drawable.original,
                R.drawable.cross_process, R.drawable.hflip,
                R.drawable.lutyuv, R.drawable.lutyuv128, R.drawable.negate,
                R.drawable.edgedetect, R.drawable.swapuv, R.drawable.tile2_2,
                R.drawable.unsharp,

                R.drawable.unsharp_luma_msize, R.drawable.vignette,
                R.drawable.vintage };

        final String[] effectStringArray = getResources().getStringArray(
                R.array.video_effects);

        View v = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_frame_setting, null);
        final Spinner spnPictureSize = (Spinner) v
                .findViewById(R.id.spnPictureSize);
        String selectedPictureSize = VideoCutterPrefs.getInstance(getActivity())
                .getFrameSize();
        // Selects the first spinner entry whose text equals the saved size, ignoring case; if none
        // matches, the spinner keeps its initial position.
        for (int i = 0; i < spnPictureSize.getCount(); i++) {
            String size = spnPictureSize.getItemAtPosition(i).toString();
            if (size.equalsIgnoreCase(selectedPictureSize)) {
                spnPictureSize.setSelection(i);
                break;
            }
        }
        final LinearLayout layout = (LinearLayout) v
                .findViewById(R.id.effectChildLayout);
        int frameEffect = VideoCutterPrefs.getInstance(getActivity())
                .getFrameEffect();
        // The saved effect index seeds both the layout tag and the visible mark; an index outside
        // the icon range leaves no item marked while the tag still holds that value.
        layout.setTag(frameEffect);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < effectImageResId.length; i++) {
            View effectItemLayout = inflater.inflate(R.layout.item_effect,
                    null, false);
            effectItemLayout.setTag(i);
            ImageView imgIcon = (ImageView) effectItemLayout
                    .findViewById(R.id.imgIcon);
            imgIcon.setImageDrawable(getResources().getDrawable(
                    effectImageResId[i]));
            TextView txtEffect = (TextView) effectItemLayout
                    .findViewById(R.id.txtEffect);
            txtEffect.setText(effectStringArray[i]);
            if (i == frameEffect) {
                effectItemLayout.findViewById(R.id.imgMark).setVisibility(
                        View.VISIBLE);
            }
            layout.addView(effectItemLayout);
            effectItemLayout
                    .setOnClickListener(new EffectItemClickListener(this, layout));
        }

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.title_rotate_option).setView(v)
                .setPositiveButton("Save", null)
                .setNegativeButton(R.string.title_cancel, null)
                .setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        // FrameSettingShowListener gets the layout and size spinner, whose tag and selection carry
        // the chosen values.
        dialog.setOnShowListener(new FrameSettingShowListener(this,
                dialog, layout, spnPictureSize));
        return dialog;
    }

    /**
     * Merge dialog: the same filename, picture-size and quality controls as the effect dialog,
     * without the effect picker, reported through MergeShowListener and MergeConfirmListener.
     */
    private Dialog createMergeDialog(String inFilePath, String defaultFilename,
            String outExt) {
        View v = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_merge, null);
        final Spinner spnPictureSize = (Spinner) v
                .findViewById(R.id.spnPictureSize);
        final Spinner spnQuality = (Spinner) v.findViewById(R.id.spnQuality);

        final EditText editFilename = (EditText) v
                .findViewById(R.id.editFilename);

        spnPictureSize.setSelection(3);
        spnQuality.setSelection(1);
        editFilename.setText(defaultFilename);
        ((TextView) v.findViewById(R.id.txtExt)).setText(outExt);

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.title_rotate_option).setView(v)
                .setPositiveButton(R.string.title_ok, null)
                .setNegativeButton(R.string.title_cancel, null)
                .setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnShowListener(new MergeShowListener(this, dialog, editFilename,
                inFilePath, outExt, spnPictureSize, spnQuality));
        return dialog;
    }

    private Dialog createExtractMp3Dialog(String inFilePath,
            String defaultFilename, String outExt) {

        View v = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_extract_mp3, null);

        final Spinner spnBitrate = (Spinner) v.findViewById(R.id.spnBitrate);

        final EditText editFilename = (EditText) v
                .findViewById(R.id.editFilename);

        // Position 5 is preselected, and the position, not the displayed text, is what reaches
        // onExtract.
        spnBitrate.setSelection(5);
        editFilename.setText(defaultFilename);
        ((TextView) v.findViewById(R.id.txtExt)).setText(outExt);

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.title_rotate_option).setView(v)
                .setPositiveButton(R.string.title_ok, null)
                .setNegativeButton(R.string.title_cancel, null)
                .setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnShowListener(new ExtractShowListener(this, dialog, editFilename,
                inFilePath, outExt, spnBitrate));
        return dialog;
    }

    /**
     * The confirm listeners read these fields at click time, so a listener set any time before OK
     * is pressed is used.
     */
    public void setEffectListener(EffectListener effectListener) {
        this.effectListener = effectListener;
    }

    public void setExtractListener(ExtractListener extractListener) {
        this.extractListener = extractListener;
    }

    public void setMergeListener(MergeListener mergeListener) {
        this.mergeListener = mergeListener;
    }

    // type: 1 = extract mp3, 2 = merge, 3 = effect, 4 = frame setting
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments must be non-null, so the fragment has to be created through newInstance or
        // newFrameSettingInstance.
        Bundle args = getArguments();
        int type = args.getInt("type");
        String outExt = args.getString("ext");
        String defaultFilename = args.getString("defaultFilename");
        String inFilePath = args.getString("parentPath");

        // Any type other than 1 to 4 makes this method return null.
        if (1 == type) {
            return createExtractMp3Dialog(inFilePath, defaultFilename, outExt);
        } else if (2 == type) {
            return createMergeDialog(inFilePath, defaultFilename, outExt);
        } else if (3 == type) {
            return createEffectDialog(inFilePath, defaultFilename, outExt);
        } else if (4 == type) {
            return createFrameSettingDialog();
        } else {
            return null;
        }
    }

}
