// Stand-in for GameCircle's features (GameCircle is not served).
package com.amazon.ags.api;

public enum AmazonGamesFeature
{
    Achievements, Leaderboards, Whispersync
}
