package org.andengine.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.util.color.Color;

/**
 * Stand-in for AndEngine's Entity: a node of the scene tree. It keeps its children in draw order,
 * its top-left position, size, scale, rotation and rotation centre, visibility and colour, and
 * passes each engine tick to its update handlers and children unless it ignores updates. Nothing
 * is drawn. The lists may be changed from the game, UI and engine threads at once.
 */
public class Entity {
    private final List<Entity> mChildren = new CopyOnWriteArrayList<Entity>();
    private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
    private float mX;
    private float mY;
    private float mWidth;
    private float mHeight;
    private float mScaleX = 1;
    private float mScaleY = 1;
    private float mRotation;
    private float mRotationCenterX;
    private float mRotationCenterY;
    private boolean mVisible = true;
    private boolean mIgnoreUpdate;
    private Color mColor = Color.WHITE;

    public Entity() {
    }

    public Entity(final float pX, final float pY) {
        mX = pX;
        mY = pY;
    }

    public void attachChild(final Entity pEntity) {
        mChildren.add(pEntity);
    }

    public void attachChild(final int pIndex, final Entity pEntity) {
        mChildren.add(pIndex, pEntity);
    }

    public boolean detachChild(final Entity pEntity) {
        return mChildren.remove(pEntity);
    }

    public void detachChildren() {
        mChildren.clear();
    }

    public int getChildCount() {
        return mChildren.size();
    }

    public Entity getChildByIndex(final int pIndex) {
        return mChildren.get(pIndex);
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public void setX(final float pX) {
        mX = pX;
    }

    public void setY(final float pY) {
        mY = pY;
    }

    /**
     * Sets both fields directly, so subclasses that override setX and setY are not called back.
     */
    public void setPosition(final float pX, final float pY) {
        mX = pX;
        mY = pY;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public void setSize(final float pWidth, final float pHeight) {
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public float getWidthScaled() {
        return mWidth * mScaleX;
    }

    public float getHeightScaled() {
        return mHeight * mScaleY;
    }

    public void setScale(final float pScale) {
        setScale(pScale, pScale);
    }

    public void setScale(final float pScaleX, final float pScaleY) {
        mScaleX = pScaleX;
        mScaleY = pScaleY;
    }

    public void setRotation(final float pRotation) {
        mRotation = pRotation;
    }

    public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
        mRotationCenterX = pRotationCenterX;
        mRotationCenterY = pRotationCenterY;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(final boolean pVisible) {
        mVisible = pVisible;
    }

    public Color getColor() {
        return mColor;
    }

    public void setColor(final Color pColor) {
        mColor = pColor;
    }

    public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
        mIgnoreUpdate = pIgnoreUpdate;
    }

    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    public void clearUpdateHandlers() {
        mUpdateHandlers.clear();
    }

    /**
     * The stand-in has no entity modifiers, so there is nothing to clear.
     */
    public void clearEntityModifiers() {
    }

    public void onUpdate(final float pSecondsElapsed) {
        if (mIgnoreUpdate) {
            return;
        }
        for (final IUpdateHandler updateHandler : mUpdateHandlers) {
            updateHandler.onUpdate(pSecondsElapsed);
        }
        for (final Entity child : mChildren) {
            child.onUpdate(pSecondsElapsed);
        }
    }
}
