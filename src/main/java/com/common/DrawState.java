package com.common;

/**
 * The drawing state that the ink editor's panels hold.
 */
public class DrawState {
}
