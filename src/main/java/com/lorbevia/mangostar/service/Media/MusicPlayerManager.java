/*
 * Keeps one app-wide play queue and player state, and drives playback through AgoraManager's audio
 * mixing calls. The play methods take a Music from musicPlayList (current, next, previous or the
 * prepared one) and pass it to playMusic, which sets isPlaying before starting the mix.
 * onStateChanged receives numeric states from outside and stores them in playState. For 1, 3 and 7
 * it may schedule an automatic next track, mark the queue completed, or stop and post state 1 to
 * MediaStateLiveData.
 */
package com.lorbevia.mangostar.service.Media;

import com.lorbevia.mangostar.agora.AgoraManager;
import com.lorbevia.mangostar.data.model.Music;
import com.lorbevia.mangostar.data.model.MusicPlayList;
import com.lorbevia.mangostar.util.AppExecutors;
import com.lorbevia.mangostar.util.LogUtil;

import java.util.List;

/**
 * 音乐播放管理类
 *
 */
public class MusicPlayerManager {

    public static final String TAG = "com.lorbevia.mangostar.service.Media.b";
    private final MusicPlayList musicPlayList = new MusicPlayList();//播放队列
    private boolean autoPlayNext = true;//主动播放下一首
    /**
     * Starts at 1 and changes only in onStateChanged; isCurrentMusic treats only 3 as playing.
     */
    private int playState = 1;//当前播放状态
    /**
     * Set by playMusic, cleared by stop, and writable through setPlaying; while it is false, state
     * 1 never advances the queue.
     */
    private boolean isPlaying = false;//当前是否在播放
    private int activeType;//the last user action on the player (1 stop, 2 pause, 3 resume, 9 previous, 10 next)

    /**
     * The instance is created on the first getInstance call, and class loading makes that
     * thread-safe.
     */
    private static class InstanceHolder {
        public static MusicPlayerManager INSTANCE = new MusicPlayerManager();
    }

    public static MusicPlayerManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private MusicPlayerManager() {

    }

    //-----------------------------播放列表相关-----------------------------------------------------

    /**
     * 设置播放列表
     */
    public void setPlayList(List<Music> musicList, int playType) {
        // When playType differs from the current type nothing happens and the old queue stays;
        // startPlaylist is the method that switches types.
        if (isPlayType(playType)) {//播放类型一致，则更新播放队列并保留当前播放的歌曲
            Music currentPlay = musicPlayList.getCurrentPlay();
            //设置播放类型，设置新的播放队列,设置当前播放的目标歌曲
            musicPlayList.clear();
            musicPlayList.setPlayType(playType);
            musicPlayList.setQueue(musicList);

            if (currentPlay != null) {//当前有播放的歌曲，则判断当前播放的歌曲在新队列的位置
                // Matching uses Music.equals. If the old song is not in musicList, no current
                // position is set on the cleared list.
                for (int i = 0; i < musicList.size(); i++) {
                    if (currentPlay.equals(musicList.get(i))) {
                        musicPlayList.setCurrentPlay(i);
                        break;
                    }
                }
            }
        }
    }


    /**
     * 清空播放列表
     */
    public void clearPlayList() {
        musicPlayList.clear();
    }

    //------------------------------------播放相关--------------------------------------------------
    public Music getCurrentMusic() {
        return musicPlayList.getCurrentPlay();
    }


    /**
     * 当前进度
     *
     * @return 音乐进度
     */
    public int getProgress() {
        return AgoraManager.getInstance().getAudioMixingCurrentPosition();
    }

    /**
     * 音乐总时长
     *
     * @return 音乐时长
     */
    public int getDuration() {
        return AgoraManager.getInstance().getAudioMixingDuration();
    }

    /**
     * Play type 0 plays the local file path; any other type plays the url.
     */
    public String getPlayUrl(Music music) {
        return musicPlayList.getPlayType() == 0 ? music.getFile() : music.getUrl();
    }

    /**
     * Returns the same value as getProgress, the current mixing position.
     */
    public int getBufferedPosition() {
        return AgoraManager.getInstance().getAudioMixingCurrentPosition();
    }

    public int getPlayState() {
        return playState;
    }

    /**
     * 判断music是否为当前正在播放的歌曲
     */
    public boolean isCurrentMusic(Music music) {
        // Outside state 3 even a matching song gives false.
        int playState = getPlayState();
        if (playState != 3) {//正在播放无
            return false;
        }

        Music currentPlay = musicPlayList.getCurrentPlay();
        if (currentPlay == null) {
            return false;
        }

        return currentPlay.equals(music);
    }

    /**
     * 判断是否为单曲循环模式
     */
    public boolean isSingleLoop() {
        return musicPlayList.getPlayType() == 1;
    }

    /**
     * A null queue and an empty queue both give false.
     */
    public boolean hasQueue() {
        return musicPlayList.getQueue() != null && !musicPlayList.getQueue().isEmpty();
    }

    /**
     * 是否为该类型的播放类型
     */
    public boolean isPlayType(int playType) {
        return musicPlayList.getPlayType() == playType;
    }

    /**
     * 暂停播放
     */
    public void pause() {//只能是暂停
        // Changes neither isPlaying nor playState; those move only through onStateChanged,
        // playMusic, stop or setPlaying.
        AgoraManager.getInstance().pauseAudioMixing();
    }

    /**
     * 开始播放
     * 如果当前没有需要播放的音乐，则不做操作
     */
    public void play() {
        LogUtil.error(TAG, "play");
        Music currentPlayMusic = musicPlayList.getCurrentPlay();
        if (currentPlayMusic == null) {
            return;
        }
        playMusic(currentPlayMusic);
    }

    /**
     * 直接播放当前Music，不会区分是否改变播放队列
     */
    public void playMusic(Music music) {
        // Leaves musicPlayList untouched, so callers must set the current or prepared entry
        // themselves before calling.
        isPlaying = true;
        AgoraManager.getInstance().startAudioMixing(getPlayUrl(music), false, false, 1);
    }

    /**
     * 播放下一首
     */
    public void playNext() {
        LogUtil.error(TAG, "playNext");
        Music nextPlayMusic = musicPlayList.getNextMusic();
        if (nextPlayMusic == null) {
            return;
        }
        // While a prepared track is set, the state-1 branch of onStateChanged schedules no
        // automatic next.
        musicPlayList.setPrepareMusic(nextPlayMusic);
        playMusic(nextPlayMusic);
    }

    /**
     * 播放上一首
     */
    public void playPrevious() {
        LogUtil.error(TAG, "playPre");
        Music preMusic = musicPlayList.getPreMusic();
        if (preMusic == null) {
            return;
        }
        musicPlayList.setPrepareMusic(preMusic);
        playMusic(preMusic);
    }


    /**
     * Plays the prepared track if there is one. The prepared entry is not cleared here.
     */
    public void preparePlay() {
        LogUtil.error(TAG, "playPrepare");
        Music prepareMusic = musicPlayList.getPrepareMusic();
        if (prepareMusic == null) {
            return;
        }
        playMusic(prepareMusic);
    }

    /**
     * 从列表中启动制定位置的Music
     */
    public void startPlaylist(List<Music> musicList, int playType, int position) {
        //如果播放类型没有改变，并且是当前歌曲，不做操作
        if (isPlayType(playType) && isCurrentMusic(musicList.get(position))) {
            // Taken only when the type matches and the song at position is current in state 3;
            // position must be a valid index or get throws before any change.
            return;
        }
        // Otherwise the whole queue is replaced and position becomes the prepared entry that
        // preparePlay starts.
        musicPlayList.clear();
        musicPlayList.setPlayType(playType);
        musicPlayList.setQueue(musicList);
        musicPlayList.setPrepareMusic(position);

        preparePlay();
    }

    /**
     * 恢复播放
     */
    public void resume() {//只能是恢复播放
        AgoraManager.getInstance().resumeAudioMixing();
    }


    /**
     * 快进
     */
    public void seekTo(int progress) {
        AgoraManager.getInstance().setAudioMixingPosition(progress);
    }

    /**
     * 设置音量
     */
    public void setVolume(int volume) {
        AgoraManager.getInstance().adjustAudioMixingVolume(volume);
    }

    /**
     * 设置当前是否在播放
     */
    public void setPlaying(boolean playing) {
        this.isPlaying = playing;
    }

    public void setActiveType(int activeType) {
        this.activeType = activeType;
    }

    /**
     * The state is stored before the switch, so getPlayState reports every state, including ones
     * with no case here.
     */
    public void onStateChanged(int state) {
        LogUtil.error(TAG, "setState=" + state);
        this.playState = state;
        switch (playState) {
            case 1://自动播放时直接播放下一首
                // After stop or setPlaying(false), state 1 ends here without advancing.
                if (!isPlaying) {
                    return;
                }
                // A track already prepared by playNext, playPrevious or startPlaylist blocks this
                // branch.
                if (autoPlayNext && musicPlayList.getPrepareMusic() == null) {//只有是自动模式且当前没有选定下一首在播放，才执行切歌
                    Music nextPlayMusic = musicPlayList.getNextMusic();
                    if (nextPlayMusic == null) {
                        break;
                    }
                    musicPlayList.setPrepareMusic(nextPlayMusic);
                    // playNext calls getNextMusic again when it runs 2000 ms later on the main
                    // thread. Setting the prepared entry first stops further state-1 callbacks in
                    // that gap from scheduling another advance.
                    AppExecutors.getInstance().postMainDelayed(this::playNext, 2000);
                }
                break;
            case 3://歌曲播放完成
                musicPlayList.playCompleted();
                break;
            case 7://停止播放
                // stop clears isPlaying before the post, so later state-1 callbacks return early.
                // Observers of MediaStateLiveData receive 1, not 7.
                stop();
                MediaStateLiveData.getInstance().postState(1);
                break;

        }
    }

    /**
     * Clears isPlaying and stops the mix; playState is left as it was.
     */
    public void stop() {
        isPlaying = false;
        AgoraManager.getInstance().stopAudioMixing();
    }

}
