// Stand-in for the LeCloud video SDK's cloud Video (an on-demand video of the plain cloud, as against
// the SaaS one). Nothing of it is read here.
package com.lecloud.sdk.api.md.entity.vod.cloud;

public class Video {
}
