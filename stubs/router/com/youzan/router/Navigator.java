// Stand-in for the maker's router library Navigator (com.youzan.router, not served): holds the
// route tables that the project's RouterInit fills. A nav route maps a path ("//home/main", or a
// prefix ending in "*" such as "http://*") to a page class; navigate starts that Activity with the
// builder's extras, the link's query parameters as String extras and the link as the Intent's data.
// A call route maps a key to a MethodHolder that invoke runs.
package com.youzan.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Navigator {

    private static final String TAG = "Navigator";
    private static final Map<String, Class> NAV_ROUTES = new LinkedHashMap<>();
    private static final Map<String, MethodHolder> CALL_ROUTES = new LinkedHashMap<>();

    private final Context context;
    private final Fragment fragment;
    private final Bundle extras;

    private Navigator(Builder builder) {
        this.context = builder.context;
        this.fragment = builder.fragment;
        this.extras = new Bundle(builder.extras);
    }

    /** A later add of the same path replaces the earlier one. */
    public static void addNavRoute(String path, Class target) {
        NAV_ROUTES.put(path, target);
    }

    public static void addCallRoute(String key, MethodHolder holder) {
        CALL_ROUTES.put(key, holder);
    }

    /** The class registered for the link (query and fragment ignored), or null. */
    public static Class<?> getTargetClass(String url) {
        if (url == null) {
            return null;
        }
        String key = routeKey(url);
        Class target = NAV_ROUTES.get(key);
        if (target != null) {
            return target;
        }
        for (Map.Entry<String, Class> route : NAV_ROUTES.entrySet()) {
            String path = route.getKey();
            if (path.endsWith("*") && url.startsWith(path.substring(0, path.length() - 1))) {
                return route.getValue();
            }
        }
        return null;
    }

    /** An Intent for the Activity registered for the link, or null when there is none. */
    public static Intent getIntent(Context context, String url) {
        Class<?> target = getTargetClass(url);
        if (target == null || !Activity.class.isAssignableFrom(target)) {
            Log.w(TAG, "no activity route for " + url);
            return null;
        }
        Intent intent = new Intent(context, target);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        }
        return intent;
    }

    /** Runs the call route's method with the arguments; an unknown key gives null. */
    public static Object invoke(String key, Object... args) {
        MethodHolder holder = CALL_ROUTES.get(key);
        if (holder == null) {
            Log.w(TAG, "no call route for " + key);
            return null;
        }
        return holder.invoke(args);
    }

    /** Starts the Activity for the path; false (and a log line) when nothing is registered. */
    public boolean navigate(String path) {
        return start(path, -1);
    }

    public boolean open(String path) {
        return start(path, -1);
    }

    /** As navigate, with the result delivered to the fragment or activity that built this. */
    public boolean navigateForResult(String path, int requestCode) {
        return start(path, requestCode);
    }

    private boolean start(String path, int requestCode) {
        Context from = fragment != null ? fragment.getActivity() : context;
        if (from == null) {
            Log.w(TAG, "no context to open " + path);
            return false;
        }
        Intent intent = getIntent(from, path);
        if (intent == null) {
            return false;
        }
        intent.putExtras(extras);
        if (requestCode >= 0 && fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (requestCode >= 0 && from instanceof Activity) {
            ((Activity) from).startActivityForResult(intent, requestCode);
        } else {
            if (!(from instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            from.startActivity(intent);
        }
        return true;
    }

    /** "//host/path" for any scheme except http(s), whose full address is the key. */
    private static String routeKey(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme) || !uri.isHierarchical()) {
            int end = url.indexOf('?');
            return end < 0 ? url : url.substring(0, end);
        }
        String authority = uri.getEncodedAuthority() == null ? "" : uri.getEncodedAuthority();
        String path = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return "//" + authority + path;
    }

    public static class Builder {

        private final Context context;
        private final Fragment fragment;
        private Bundle extras = new Bundle();

        public Builder(Context context) {
            this.context = context;
            this.fragment = null;
        }

        public Builder(Fragment fragment) {
            this.context = null;
            this.fragment = fragment;
        }

        public Builder setBundle(Bundle bundle) {
            extras = bundle == null ? new Bundle() : new Bundle(bundle);
            return this;
        }

        public Builder withBundle(Bundle bundle) {
            return setBundle(bundle);
        }

        public Builder setExtras(Bundle bundle) {
            return setBundle(bundle);
        }

        public Builder putExtras(Bundle bundle) {
            if (bundle != null) {
                extras.putAll(bundle);
            }
            return this;
        }

        public Builder putExtra(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        public Builder putExtra(String key, boolean value) {
            extras.putBoolean(key, value);
            return this;
        }

        public Navigator build() {
            return new Navigator(this);
        }
    }
}
