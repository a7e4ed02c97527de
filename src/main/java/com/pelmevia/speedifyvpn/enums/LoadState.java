/*
 * Five fixed constants naming the states a load can report.
 */
package com.pelmevia.speedifyvpn.enums;

public enum LoadState {
    LOADING,
    NO_NETWORK,
    NO_DATA,
    ERROR,
    SUCCESS
}
