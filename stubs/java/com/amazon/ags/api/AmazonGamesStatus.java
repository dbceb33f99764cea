// Stand-in for GameCircle's service status (GameCircle is not served); this stand-in is always ready.
package com.amazon.ags.api;

public enum AmazonGamesStatus
{
}
