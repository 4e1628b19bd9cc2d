package com.aldano.sdk.model;

/**
 * Api information handed to a channel with the game's extra data.
 */
public class NJApiInfo {
}
