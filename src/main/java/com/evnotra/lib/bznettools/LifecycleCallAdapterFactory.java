/*
 * Produces Retrofit call adapters for interface methods that return Observable. The RxJava2
 * adapter builds the Observable, which is then composed with an ErrorMapTransformer given the call
 * and the parameter-name map. When the lifecycle provider is an Activity or Fragment, the stream
 * is also bound so it ends on that component's DESTROY event. The factory holds one provider and
 * one map and passes the same instances to every adapter it creates.
 */
package com.evnotra.lib.bznettools;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * A {@linkplain retrofit2.CallAdapter.Factory call adapter factory} which wraps the RxJava2 call adapter
 * and provides Android lifecycle binding support.
 */
public class LifecycleCallAdapterFactory extends CallAdapter.Factory {

    /**
     * Does the actual Call-to-Observable conversion; this class only decorates the Observable it
     * returns.
     */
    private final RxJava2CallAdapterFactory rxJavaFactory = RxJava2CallAdapterFactory.create();
    /**
     * Null turns off lifecycle binding; a provider that is neither an Activity nor a Fragment is
     * also left unbound.
     */
    private LifecycleProvider lifecycle;
    private Map<Integer, String> paramNames;

    public static CallAdapter.Factory create(@Nullable LifecycleProvider lifecycle, Map<Integer, String> paramNames) {
        return new LifecycleCallAdapterFactory(lifecycle, paramNames);
    }

    private LifecycleCallAdapterFactory(@Nullable LifecycleProvider provider, @Nullable Map<Integer, String> paramNames) {
        this.lifecycle = provider;
        this.paramNames = paramNames;
    }


    @Override
    public CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations, @NonNull Retrofit retrofit) {
        // Returning null tells Retrofit this factory does not handle the type, so later factories
        // are asked; Single, Flowable and other types never reach the wrapper.
        if (getRawType(returnType) != Observable.class) {
            return null;
        }
        // The cast is unchecked and relies on the RxJava2 adapter producing an Observable for an
        // Observable return type.
        return new LifecycleCallAdapter<>(lifecycle, (CallAdapter<Object, Observable>) this.rxJavaFactory.get(returnType, annotations, retrofit), paramNames);
    }

    private static class LifecycleCallAdapter<R> implements CallAdapter<R, Object> {

        private final CallAdapter<R, Observable> delegate;
        private LifecycleProvider lifecycle;
        @Nullable
        private Map<Integer, String> paramNames;

        @Override
        public Object adapt(@NonNull Call<R> call) {
            return adaptCall(call);
        }

        public LifecycleCallAdapter(@Nullable LifecycleProvider lifecycle, CallAdapter<R, Observable> delegate, @Nullable Map<Integer, String> paramNames) {
            this.delegate = delegate;
            this.lifecycle = lifecycle;
            this.paramNames = paramNames;
        }

        @Override
        public Type responseType() {
            return this.delegate.responseType();
        }

        public Observable adaptCall(@NonNull Call<R> call) {
            // The call-specific transformer is composed before lifecycle binding, so the binding
            // wraps the already transformed stream.
            Observable result = this.delegate.adapt(call).compose(new ErrorMapTransformer(call, paramNames));
            if (lifecycle == null) {
                return result;
            }
            if (lifecycle instanceof Activity) {
                return result.compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY));
            } else if (lifecycle instanceof Fragment || lifecycle instanceof android.app.Fragment) {
                return result.compose(lifecycle.bindUntilEvent(FragmentEvent.DESTROY));
            }
            return result;
        }
    }
}
