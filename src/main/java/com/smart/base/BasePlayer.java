package com.smart.base;

/**
 * Base type of the players that listeners are told about.
 */
public class BasePlayer {
}
