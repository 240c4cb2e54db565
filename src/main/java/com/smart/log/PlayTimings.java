/*
 * Records timestamps for each stage of starting a playback session. The stages run from preload
 * and init through instance lookup, websocket connect, auth, the play request, offer and answer
 * exchange and ICE state changes, up to the first frame. One process-wide instance holds all
 * values, and static setters write into it, so callers anywhere can record a stage without holding
 * a reference. reset zeroes every field before a new session, and getTimingEntries turns the
 * current values into labelled strings in stage order. A value of 0 means the stage has not been
 * recorded since the last reset or since the instance was created.
 */
package com.smart.log;

import java.util.ArrayList;
import java.util.List;

public class PlayTimings {
    /**
     * Each field holds a raw long from the caller and this class never reads a clock itself. All
     * values must therefore come from the same time source for the differences between stages to
     * mean anything.
     */
    private long startPreLoadTime;
    private long endPreLoadTime;
    private long startInitTime;
    private long endInitTime;
    private long startTime;
    private long changeInstanceTime;
    private long startGetInstanceInfoTime;
    private long endGetInstanceInfoTime;
    private long startWithWebrtcTime;
    private long startConnectTime;
    private long onWebsocketOpenTime;
    private long startAuthTime;
    private long onAuthResultTime;
    private long startSendPlayTime;
    private long onPlayResultTime;
    private long startSendOfferTime;
    private long onOfferResultTime;
    private long endDealOfferTime;
    private long onRecvCandidateTime;
    private long endAnswerTime;
    private long onIceStateCheckingTime;
    private long onIceStateConnectedTime;
    private long onFirstFrameTime;

    /**
     * Each static setter reaches the shared instance through getInstance and overwrites one field,
     * so a repeated call keeps only the latest time for that stage.
     */
    public static void setStartInitTime(long time) {
        getInstance().startInitTime = time;
    }

    public static void setEndInitTime(long time) {
        getInstance().endInitTime = time;
    }

    public static void setStartPreLoadTime(long time) {
        getInstance().startPreLoadTime = time;
    }

    public static void setEndPreLoadTime(long time) {
        getInstance().endPreLoadTime = time;
    }


    public static void setStartTime(long time) {
        getInstance().startTime = time;
    }

    public static void setChangeInstanceTime(long time) {
        getInstance().changeInstanceTime = time;
    }

    public static void setStartGetInstanceInfoTime(long time) {
        getInstance().startGetInstanceInfoTime = time;
    }

    public static void setEndGetInstanceInfoTime(long time) {
        getInstance().endGetInstanceInfoTime = time;
    }

    public static void setStartWithWebrtcTime(long time) {
        getInstance().startWithWebrtcTime = time;
    }

    public static void setStartConnectTime(long time) {
        getInstance().startConnectTime = time;
    }

    public static void setOnWebsocketOpenTime(long time) {
        getInstance().onWebsocketOpenTime = time;
    }

    public static void setStartAuthTime(long time) {
        getInstance().startAuthTime = time;
    }

    public static void setOnAuthResultTime(long time) {
        getInstance().onAuthResultTime = time;
    }

    public static void setStartSendPlayTime(long time) {
        getInstance().startSendPlayTime = time;
    }

    public static void setOnPlayResultTime(long time) {
        getInstance().onPlayResultTime = time;
    }

    public static void setStartSendOfferTime(long time) {
        getInstance().startSendOfferTime = time;
    }

    public static void setOnOfferResultTime(long time) {
        getInstance().onOfferResultTime = time;
    }

    public static void setEndDealOfferTime(long time) {
        getInstance().endDealOfferTime = time;
    }

    public static void setOnRecvCandidateTime(long time) {
        getInstance().onRecvCandidateTime = time;
    }

    public static void setEndAnswerTime(long time) {
        getInstance().endAnswerTime = time;
    }

    public static void setOnIceStateCheckingTime(long time) {
        getInstance().onIceStateCheckingTime = time;
    }

    public static void setOnIceStateConnectedTime(long time) {
        getInstance().onIceStateConnectedTime = time;
    }

    public static void setOnFirstFrameTime(long time) {
        getInstance().onFirstFrameTime = time;
    }

    /**
     * The instance is created when InstanceHolder is first initialized, which the JVM does once,
     * on the first getInstance call, under its class-initialization lock. No explicit
     * synchronization is needed to create it.
     */
    private static class InstanceHolder {
        private static PlayTimings instance = new PlayTimings();
    }

    public static PlayTimings getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The private constructor makes the holder's instance the only one. All fields start at 0 from
     * Java defaults, the same state that reset produces.
     */
    private PlayTimings() {
    }

    /**
     * Call this between sessions; otherwise stages skipped in a new session would still show times
     * from the previous one.
     */
    public void reset() {
        startPreLoadTime = 0;
        endPreLoadTime = 0;
        startInitTime = 0;
        endInitTime = 0;
        startTime = 0;
        changeInstanceTime = 0;
        startGetInstanceInfoTime = 0;
        endGetInstanceInfoTime = 0;
        startWithWebrtcTime = 0;
        startConnectTime = 0;
        onWebsocketOpenTime = 0;
        startAuthTime = 0;
        onAuthResultTime = 0;
        startSendPlayTime = 0;
        onPlayResultTime = 0;
        startSendOfferTime = 0;
        onOfferResultTime = 0;
        endDealOfferTime = 0;
        onRecvCandidateTime = 0;
        endAnswerTime = 0;
        onIceStateCheckingTime = 0;
        onIceStateConnectedTime = 0;
        onFirstFrameTime = 0;
    }

    /**
     * Builds a new list of 23 "label:value" strings in a fixed order. Some labels shorten the
     * field name: onAuthResultTime becomes "onAuthR:" and onIceStateCheckingTime becomes
     * "onIceState_checking:". Anything parsing these must match the labels, not the field names.
     * For example, with startTime 1500 and nothing else set, the fifth entry is "start:1500" and
     * every other entry ends in ":0".
     */
    public List<String> getTimingEntries() {
        List<String> entries = new ArrayList<String>();
        entries.add("startPreLoad:" + startPreLoadTime);
        entries.add("endPreLoad:" + endPreLoadTime);
        entries.add("startInit:" + startInitTime);
        entries.add("endInit:" + endInitTime);
        entries.add("start:" + startTime);
        entries.add("changeInstanceTime:" + changeInstanceTime);
        entries.add("startGetInstanceInfo:" + startGetInstanceInfoTime);
        entries.add("endGetInstanceInfo:" + endGetInstanceInfoTime);
        entries.add("startWithWebrtc:" + startWithWebrtcTime);
        entries.add("startConnect:" + startConnectTime);
        entries.add("onWebsocketOpen:" + onWebsocketOpenTime);
        entries.add("startAuth:" + startAuthTime);
        entries.add("onAuthR:" + onAuthResultTime);
        entries.add("startSendPlay:" + startSendPlayTime);
        entries.add("onPlayR:" + onPlayResultTime);
        entries.add("startSendOffer:" + startSendOfferTime);
        entries.add("onOfferR:" + onOfferResultTime);
        entries.add("endDealOffer:" + endDealOfferTime);
        entries.add("onRecvCandidate:" + onRecvCandidateTime);
        entries.add("endAnswer:" + endAnswerTime);
        entries.add("onIceState_checking:" + onIceStateCheckingTime);
        entries.add("onIceState_connected:" + onIceStateConnectedTime);
        entries.add("onFirstFrame:" + onFirstFrameTime);
        return entries;
    }
}
