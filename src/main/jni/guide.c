/*
 * libGuide: the easing curves of the guide pages (com.evnotra.crazy.activity.GuideActivity's native
 * methods). Each takes the page offset t in [0, 1] and gives the eased progress, as the matching
 * android.view.animation interpolators do.
 */
#include <jni.h>
#include <math.h>

#define GUIDE(name) Java_com_evnotra_crazy_activity_GuideActivity_##name

static float bounce(float t) {
    return t * t * 8.0f;
}

static float anticipate(float t, float tension) {
    return t * t * ((tension + 1) * t - tension);
}

static float overshoot(float t, float tension) {
    return t * t * ((tension + 1) * t + tension);
}

JNIEXPORT jfloat JNICALL GUIDE(GetBounce)(JNIEnv *env, jobject self, jfloat t) {
    t *= 1.1226f;
    if (t < 0.3535f) return bounce(t);
    else if (t < 0.7408f) return bounce(t - 0.54719f) + 0.7f;
    else if (t < 0.9644f) return bounce(t - 0.8526f) + 0.9f;
    else return bounce(t - 1.0435f) + 0.95f;
}

JNIEXPORT jfloat JNICALL GUIDE(GetAccelerateDecelerate)(JNIEnv *env, jobject self, jfloat t) {
    return (float) (cos((t + 1) * M_PI) / 2.0) + 0.5f;
}

JNIEXPORT jfloat JNICALL GUIDE(GetAnticipate)(JNIEnv *env, jobject self, jfloat t) {
    return anticipate(t, 2.0f);
}

JNIEXPORT jfloat JNICALL GUIDE(GetDecelerate)(JNIEnv *env, jobject self, jfloat t) {
    return 1.0f - (1.0f - t) * (1.0f - t);
}

JNIEXPORT jfloat JNICALL GUIDE(GetAnticipateOvershoot)(JNIEnv *env, jobject self, jfloat t) {
    float tension = 3.0f;
    if (t < 0.5f) return 0.5f * anticipate(t * 2.0f, tension);
    return 0.5f * (overshoot(t * 2.0f - 2.0f, tension) + 2.0f);
}

JNIEXPORT jfloat JNICALL GUIDE(GetOvershoot)(JNIEnv *env, jobject self, jfloat t) {
    t -= 1.0f;
    return overshoot(t, 2.0f) + 1.0f;
}
