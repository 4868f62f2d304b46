package com.jirbo.adcolony;

/**
 * Stand-in for the AdColony SDK's overlay video player: it plays as the fullscreen one does.
 */
public class AdColonyOverlay extends AdColonyFullscreen
{
}
