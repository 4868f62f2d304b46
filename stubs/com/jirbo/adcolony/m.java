package com.jirbo.adcolony;

/**
 * Stand-in for the AdColony listener that the game hands in: told of the ad's end, and whether it
 * played.
 */
public interface m
{
    void a(boolean played);
}
