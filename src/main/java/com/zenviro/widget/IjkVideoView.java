/*
 * Plays one video URI at a time with an android.media.MediaPlayer drawn on a SurfaceView that
 * fills the frame, and offers callers the IMediaPlayer interface. setVideoURI releases any earlier
 * player, builds a new one, routes its callbacks to the listeners set on this view and starts
 * asynchronous preparation. Until preparation completes, playback calls do nothing, except seekTo,
 * whose position is kept and applied in onPrepared. The surface callbacks track the SurfaceHolder
 * on their own and attach it to, or detach it from, whatever player exists, so the surface and the
 * player may come up in either order.
 */
package com.zenviro.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频播放控件：SurfaceView + android.media.MediaPlayer。
 * 监听器收到的 IMediaPlayer 就是本控件，其 start() 开始播放。
 */
public class IjkVideoView extends FrameLayout implements IMediaPlayer, SurfaceHolder.Callback {

    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    /**
     * True only between the current player's onPrepared and the next stopPlayback; each playback
     * method checks it first, so none reaches a player that is still preparing or has been
     * released.
     */
    private boolean mPrepared;
    /**
     * A seek asked for before the player is prepared; applied once it is.
     */
    private int mSeekWhenPrepared;

    /**
     * These fields are read when a callback fires, not when setVideoURI wires the player, so a
     * listener set before or after setVideoURI takes effect either way; each listener receives
     * this view as its IMediaPlayer.
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 释放上一个播放器，为 uri 新建一个并异步准备
     */
    public void setVideoURI(Uri uri) {
        stopPlayback();
        // Cleared so that a seek kept for an earlier URI is not applied to the new one.
        mSeekWhenPrepared = 0;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                // Zero means no pending seek. Example: seekTo(5000) during preparation stores
                // 5000, and here the player seeks to 5000 ms before the listener runs.
                if (mSeekWhenPrepared != 0) {
                    mp.seekTo(mSeekWhenPrepared);
                }
                if (mOnPreparedListener != null) {
                    // Calling start() on the view passed here reaches start() below, which now
                    // passes its mPrepared check.
                    mOnPreparedListener.onPrepared(IjkVideoView.this);
                }
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(IjkVideoView.this);
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returns false when no listener is set or the listener leaves the error
                // unhandled; MediaPlayer then calls its completion callback, which forwards to
                // mOnCompletionListener.
                return mOnErrorListener != null && mOnErrorListener.onError(IjkVideoView.this, what, extra);
            }
        });
        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return mOnInfoListener != null && mOnInfoListener.onInfo(IjkVideoView.this, what, extra);
            }
        });
        try {
            mMediaPlayer.setDataSource(getContext(), uri);
            // mSurfaceHolder may still be null at this point; surfaceCreated attaches the holder
            // once the surface exists.
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A failure here is reported with MEDIA_ERROR_UNKNOWN and extra 0. mPrepared stays
            // false, so the playback methods keep doing nothing.
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * 未准备好时不做事：准备完成后由 OnPreparedListener 开始播放
     */
    @Override
    public void start() {
        if (mPrepared) {
            mMediaPlayer.start();
        }
    }

    public void pause() {
        if (mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void seekTo(int msec) {
        if (mPrepared) {
            mMediaPlayer.seekTo(msec);
        } else {
            // Only the last position asked for before preparation is applied.
            mSeekWhenPrepared = msec;
        }
    }

    public int getCurrentPosition() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    public boolean isPlaying() {
        return mPrepared && mMediaPlayer.isPlaying();
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            // Nulling the field and clearing mPrepared keeps the other methods away from the
            // released player.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        if (mMediaPlayer != null) {
            // The player is kept; the next surfaceCreated gives it the new surface.
            mMediaPlayer.setDisplay(null);
        }
    }
}
