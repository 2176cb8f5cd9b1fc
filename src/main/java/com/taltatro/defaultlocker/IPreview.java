/*
 * Contract for starting a preview's show and hide animations.
 */
package com.taltatro.defaultlocker;

public interface IPreview
{
    public void showPreview();
    public void hidePreview();
}
