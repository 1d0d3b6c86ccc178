package com.galdalia.ui;

import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;

/**
 * A vertical list of rows, laid out top to bottom; put in a ScrollPane it slides by drag.
 */
public class VerticalSlideG extends VerticalGroup {
}
