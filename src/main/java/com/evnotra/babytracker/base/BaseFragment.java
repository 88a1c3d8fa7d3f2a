/*
 * Base fragment that inflates the subclass's layout, binds its ButterKnife views and acts as an
 * RxLifecycle provider. Each lifecycle callback pushes the matching FragmentEvent into a
 * BehaviorSubject, and bindUntilEvent and bindToLifecycle use that subject to end subscriptions.
 * Set-up events are emitted after the super call and teardown events before it, so subscribers
 * hear a teardown while the fragment is still in its earlier state. The view binding is released
 * in onDestroyView, after DESTROY_VIEW has been emitted.
 */
package com.evnotra.babytracker.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The base of the app's fragments: shows the layout of {@link #getLayoutResource()} with its views
 * bound, keeps its activity in {@link #context}, and ends requests bound to its lifecycle.
 */
public abstract class BaseFragment extends Fragment implements LifecycleProvider<FragmentEvent> {

    /**
     * Set in onAttach by casting the host activity, so a host that is not a BaseActivity throws
     * ClassCastException there; onDetach does not clear it.
     */
    protected BaseActivity context;

    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so a binding made
     * mid-lifecycle still knows the current state.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    private Unbinder unbinder;

    protected abstract int getLayoutResource();

    /** Asked before the hosting screen closes; false keeps it open. */
    public boolean onFinish() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Uses getActivity, which is set by the time super.onAttach returns, instead of the
        // context argument.
        this.context = (BaseActivity) getActivity();
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutResource(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // initView runs after binding, so subclasses can use their bound fields there; it runs
        // before onViewCreated emits CREATE_VIEW.
        initView(inflater, container, savedInstanceState);
        return view;
    }

    /** Called once the layout is inflated and bound; subclasses set up their views here. */
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        // Emitted before super.onPause, so subscriptions that end at PAUSE stop while the fragment
        // is still resumed.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The event goes out before unbind, so subscribers ending on DESTROY_VIEW can still reach
        // the bound views. The null check covers a fragment whose view binding was never made
        // here.
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @NonNull
    @Override
    public Observable<FragmentEvent> lifecycle() {
        // hide exposes only an Observable, so callers cannot push events into the subject.
        return lifecycleSubject.hide();
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        // Ends the stream at the first later emission of the given event, whenever the
        // subscription was made.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // Maps the latest event to the event that ends it. For example, a subscription made after
        // START ends at STOP, and one made after CREATE_VIEW ends at DESTROY_VIEW.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }
}
