package com.aldano.sdk.common;

/**
 * Common supertype of the listener types that the SDK keeps by class.
 */
public interface IBaseListener {
}
