// Stand-in for the LeCloud video SDK's IMediaDataPlayer: a player whose stream comes from the video
// cloud's media data, in one of several rates.
package com.lecloud.sdk.player;

public interface IMediaDataPlayer extends IPlayer {

    void setDataSourceByRate(String rateType);
}
