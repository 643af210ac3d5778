package app.ui;

import android.media.AudioManager;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import de.gallalor.base.views.VolumeAlertActivity;

public final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final Object owner;

    public VolumeSeekListener(Object obj) {
        this.owner = obj;
    }

    /**
     * fromUser is ignored, so a progress change made in code also changes the system volume.
     */
    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The owner must be a VolumeAlertActivity, or this throws ClassCastException; the volume is
        // that of the alarm stream, which the activity's DeviceState reads.
        VolumeAlertActivity activity = (VolumeAlertActivity) this.owner;
        AudioManager audioManager = (AudioManager) ContextCompat.getSystemService(activity, AudioManager.class);
        // If the audio service is unavailable, the change is dropped silently.
        if (audioManager != null) {
            // Progress is used directly as the volume index. Flags 0 shows no system volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, progress, 0);
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
