package com.daltenia.config;

/**
 * A segment of the KSY record screen. Same record as the lorlanor recorder's clip: the screen
 * stamps start and end, and getDuration() gives end minus start.
 */
public class Clip extends com.lorlanor.config.Clip {
}
