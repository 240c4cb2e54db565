package com.garritor;

/**
 * Default AudioTrack player
 */
public class DefaultAudioTrackPlayer extends AudioTrackPlayer {

}
