// Stand-in for GameCircle's service callback (GameCircle is not served).
package com.amazon.ags.api;

public interface AmazonGamesCallback
{
    void onServiceNotReady(AmazonGamesStatus status);
    void onServiceReady(AmazonGamesClient client);
}
