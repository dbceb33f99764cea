// Stand-in for IronSource's ad placement (IronSource's SDK is not served).
package com.ironsource.mediationsdk.model;

public class Placement
{
    private final int rewardAmount;
    
    public Placement(int rewardAmount)
    {
        this.rewardAmount = rewardAmount;
    }
    
    public int getRewardAmount()
    {
        return rewardAmount;
    }
}
