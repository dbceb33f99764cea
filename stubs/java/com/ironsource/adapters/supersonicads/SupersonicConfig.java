// Stand-in for IronSource's Supersonic adapter settings (IronSource's SDK is not served): keeps
// the custom parameters of rewarded video and offerwall.
package com.ironsource.adapters.supersonicads;

import java.util.Map;

public class SupersonicConfig
{
    private static final SupersonicConfig configObj = new SupersonicConfig();
    public Map<String, String> rewardedVideoCustomParams;
    public Map<String, String> offerwallCustomParams;
    
    public static SupersonicConfig getConfigObj()
    {
        return configObj;
    }
    
    public void setRewardedVideoCustomParams(Map<String, String> params)
    {
        rewardedVideoCustomParams = params;
    }
    
    public void setOfferwallCustomParams(Map<String, String> params)
    {
        offerwallCustomParams = params;
    }
}
