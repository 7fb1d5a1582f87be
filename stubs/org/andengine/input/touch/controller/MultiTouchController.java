package org.andengine.input.touch.controller;

/**
 * Stand-in for AndEngine's MultiTouchController: the engine hands each touch of its view to the
 * scene as it comes, so a controller has nothing to add.
 */
public class MultiTouchController {
}
