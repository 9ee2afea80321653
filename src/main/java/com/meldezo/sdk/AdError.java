/*
 * Reasons a load can fail; each constant's name is also sent as the tracked error code.
 */
package com.meldezo.sdk;

/**
 * Why a load failed.
 */
public enum AdError {
    InternalError,
    AdaptersNotFound,
    NoFill
}
