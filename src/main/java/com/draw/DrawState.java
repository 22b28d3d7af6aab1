package com.draw;

/**
 * The drawing state that InkTitleBar holds.
 */
public class DrawState {
}
