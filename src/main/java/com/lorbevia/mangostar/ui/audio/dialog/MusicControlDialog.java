/*
 * Shows a bottom panel that controls the shared music player: play/pause, previous, next, stop,
 * seeking and volume. Commands go straight to the MusicPlayerManager singleton. The displayed
 * state comes back through the shared MediaStateLiveData, observed from onCreate, and through two
 * main-thread handlers. ProgressHandler polls the player every 500 ms to move the seek bar until
 * onDestroyView clears it. HideHandler counts down and hides the volume layout after a pause in
 * volume input.
 */
package com.lorbevia.mangostar.ui.audio.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Music;
import com.lorbevia.mangostar.databinding.DialogMusicControlBinding;
import com.lorbevia.mangostar.service.Media.MediaStateLiveData;
import com.lorbevia.mangostar.service.Media.MusicPlayerManager;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.widget.VolumeLinearLayoutCompat;

import java.lang.ref.WeakReference;

public class MusicControlDialog extends BaseDialog implements View.OnClickListener {

    private OnMusicCloseListener closeListener;
    private ProgressHandler progressHandler;
    private HideHandler hideHandler;

    private DialogMusicControlBinding binding;

    public static MusicControlDialog newInstance() {
        Bundle args = new Bundle();
        MusicControlDialog fragment = new MusicControlDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private void updatePlayState(int status) {
        // The state observer is registered in onCreate, before onCreateView sets binding, so
        // updates that arrive with no binding are ignored.
        if (binding == null) return;
        // 3: playing
        if (status == 3) {
            // The title is refreshed only when playing, so pausing or stopping keeps the last
            // title on screen.
            Music music = MusicPlayerManager.getInstance().getCurrentMusic();
            if (music != null) {
                binding.titleText.setText(music.getTitle());
            }
        }
        binding.playPauseButton.setSelected(status == 3);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the polling loop. Without this, ProgressHandler would keep rescheduling itself on
        // the main looper after the view is gone.
        progressHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog_BottomPanel);
        observeMediaState();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogMusicControlBinding.inflate(LayoutInflater.from(getContext()), null, false);
        initViews();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    private void observeMediaState() {
        getActivity();
        MediaStateLiveData.getInstance().observe(this,
                state -> updatePlayState((int) state));
    }

    private void initViews() {
        binding.playPauseButton.setOnClickListener(this);
        binding.nowPlayingButton.setOnClickListener(this);
        binding.nextButton.setOnClickListener(this);
        binding.previousButton.setOnClickListener(this);
        binding.stopPlayingButton.setOnClickListener(this);
        binding.closeButton.setOnClickListener(this);
        progressHandler = new ProgressHandler(Looper.getMainLooper(), binding.progressSeekBar);
        // The first message runs at once and each message schedules the next, so from here the bar
        // updates every 500 ms.
        progressHandler.sendEmptyMessage(0);
        // Nothing is posted here; the hide countdown first runs when a volume control calls
        // resetHideTimer.
        hideHandler = new HideHandler(Looper.getMainLooper(), binding.volumeLayout);

        binding.progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player. The handler's own setProgress calls report
                // fromUser false, so they do not loop back into the player.
                if (fromUser) {
                    MusicPlayerManager.getInstance().seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        binding.volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 selects both volume views, the muted look. This also runs for
                // programmatic changes, so setting the starting volume below also sends it to the
                // player.
                binding.volumeIcon.setSelected(progress == 0);
                binding.volumeButton.setSelected(progress == 0);
                MusicPlayerManager.getInstance().setVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Removing pending messages holds the countdown at its current value for the whole
                // drag; onStopTrackingTouch restarts it in full.
                hideHandler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                resetHideTimer();
            }
        });
        binding.volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.volumeLayout.show();
            }
        });
        binding.volumeLayout.setOnEventListener(new VolumeLinearLayoutCompat.OnEventListener() {
            @Override
            public void onVolumeUp() {
                resetHideTimer();
            }

            @Override
            public void onVolumeDown() {
                resetHideTimer();
            }

            @Override
            public void onVolumeTouch() {
                // Only refills the countdown and posts nothing. A running countdown is extended,
                // but once it has reached 0 nothing hides until the next resetHideTimer.
                hideHandler.resetCountdown();
            }
        });

        // 设置音量条进度
        int volume = com.lorbevia.mangostar.agora.AgoraManager.Companion.getInstance().getAudioMixingPublishVolume();
        // -1 means no volume is available, so the seek bar keeps its layout value.
        if (volume != -1) {
            binding.volumeSeekBar.setProgress(volume);
        }

        // 设置当前播放的音乐
        Music music = MusicPlayerManager.getInstance().getCurrentMusic();
        if (music != null) {
            binding.titleText.setText(music.getTitle());
        }

        // 设置播放状态
        updatePlayState(MusicPlayerManager.getInstance().getPlayState());
    }

    public void setCloseListener(OnMusicCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.next_button:
                MusicPlayerManager.getInstance().setActiveType(10);
                MusicPlayerManager.getInstance().playNext();
                break;
            case R.id.play_pause_button:
                // play states: 3 playing, 2 paused, 1 stopped
                if (MusicPlayerManager.getInstance().getPlayState() == 3) {
                    binding.playPauseButton.setSelected(false);
                    MusicPlayerManager.getInstance().setActiveType(2);
                    MusicPlayerManager.getInstance().pause();
                } else if (MusicPlayerManager.getInstance().getPlayState() == 2) {
                    binding.playPauseButton.setSelected(true);
                    MusicPlayerManager.getInstance().setActiveType(3);
                    MusicPlayerManager.getInstance().resume();
                } else if (MusicPlayerManager.getInstance().getPlayState() == 1) {
                    // When stopped, a selected button marks a play already sent, so a second tap
                    // before the state changes does not call play again.
                    if (!binding.playPauseButton.isSelected()) {
                        binding.playPauseButton.setSelected(true);
                        MusicPlayerManager.getInstance().play();
                    }
                }
                break;
            case R.id.previous_button:
                MusicPlayerManager.getInstance().setActiveType(9);
                MusicPlayerManager.getInstance().playPrevious();
                break;
            case R.id.now_playing_button:
                // With no listener the tap neither dismisses nor does anything else.
                if (closeListener != null) {
                    dismissAllowingStateLoss();
                    closeListener.onClose();
                }
                break;
            case R.id.close_button:
                dismissAllowingStateLoss();
                break;
            case R.id.stop_playing_button:
                dismissAllowingStateLoss();
                // The dialog is dismissed first; stopPlayback works only on the singletons and
                // does not need the view.
                stopPlayback();
                break;
            default:
                break;
        }
    }

    /**
     * Refills the countdown to 2000 ms, drops pending messages and posts one right away. That
     * message takes it to 1000 and schedules another one second later, which takes it to 0 and
     * hides the layout.
     */
    private void resetHideTimer() {
        hideHandler.resetCountdown();
        hideHandler.removeCallbacksAndMessages(null);
        hideHandler.sendEmptyMessage(0);
    }

    private void stopPlayback() {
        MusicPlayerManager.getInstance().clearPlayList();
        MusicPlayerManager.getInstance().stop();
        MusicPlayerManager.getInstance().setActiveType(1);
        // Posting state 1 tells every observer, this dialog too if still attached, that playback
        // stopped, without waiting for the player to report it.
        MediaStateLiveData.getInstance().postState(1);
    }

    public interface OnMusicCloseListener {
        void onClose();
    }

    public static class ProgressHandler extends Handler {
        private final WeakReference<SeekBar> seekBarRef;

        public ProgressHandler(@NonNull Looper looper, SeekBar seekBar) {
            super(looper);
            seekBarRef = new WeakReference<>(seekBar);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Rescheduled before reading, so the loop keeps running when the seek bar has been
            // collected or the player reports -1.
            sendEmptyMessageDelayed(0, 500);
            int max = MusicPlayerManager.getInstance().getDuration();
            int progress = MusicPlayerManager.getInstance().getProgress();
            SeekBar seekBar = seekBarRef.get();
            // -1 from either getter skips the update and leaves the bar as it was.
            if (seekBar != null && max != -1 && progress != -1) {
                seekBar.setMax(max);
                seekBar.setProgress(progress);
            }
        }
    }

    public static class HideHandler extends Handler {

        /**
         * Static, so one countdown is shared by every HideHandler, and a value left by an earlier
         * dialog carries over until resetCountdown.
         */
        private static int countdownMillis = 2000;
        private final WeakReference<VolumeLinearLayoutCompat> compatRef;

        public HideHandler(@NonNull Looper looper, VolumeLinearLayoutCompat compat) {
            super(looper);
            compatRef = new WeakReference<>(compat);
        }

        public void resetCountdown() {
            countdownMillis = 2000;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Each message takes off 1000 ms. At 0 the layout is hidden and nothing more is
            // scheduled, so later messages do nothing until resetCountdown refills it.
            if (countdownMillis > 0) {
                countdownMillis -= 1000;
                if (countdownMillis == 0) {
                    VolumeLinearLayoutCompat compat = compatRef.get();
                    if (compat != null) {
                        compat.hide();
                    }
                } else {
                    sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    }
}
