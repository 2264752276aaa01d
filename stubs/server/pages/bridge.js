// Stand-in for the app's server: page side of the JS bridge (methods under the "read" namespace).
// Arguments go as JSON strings, which is what the app's bridge methods accept.
(function () {
    var n = 0, handlers = {};
    window.appCall = function (method, arg, cb) {
        var a = arg === undefined ? null : (typeof arg === 'string' ? arg : JSON.stringify(arg));
        if (window.dsBridge && window.dsBridge.call) {
            return window.dsBridge.call(method, a, cb);
        }
        if (!window._dsbridge) {
            return null;
        }
        var args = {data: a};
        if (cb) {
            var name = 'dscb' + (++n);
            window[name] = function (r) { cb(r); delete window[name]; };
            args._dscbstub = name;
        }
        var r = window._dsbridge.call(method, JSON.stringify(args));
        try { return JSON.parse(r).data; } catch (e) { return r; }
    };
    window.appRegister = function (name, fn) {
        if (window.dsBridge && window.dsBridge.register) {
            var dot = name.indexOf('.'), o = {};
            if (dot < 0) return window.dsBridge.register(name, fn);
            o[name.substring(dot + 1)] = fn;
            return window.dsBridge.register(name.substring(0, dot), o);
        }
        handlers[name] = fn;
    };
    window._handleMessageFromNative = window._handleMessageFromNative || function (info) {
        var fn = handlers[info.method], args = [];
        try { args = JSON.parse(info.data); } catch (e) {}
        if (fn) fn.apply(null, args);
    };
    // Sends a request to the app's server through the app (token and encryption added by the app).
    window.appRequest = function (path, params, cb) {
        appCall('read.getHost', '{}', function (h) {
            var host = JSON.parse(h).interfaceUrl;
            appCall('read.sendHttpRequest', {url: host + path, method: 1, parameters: params || {}}, function (r) {
                cb(JSON.parse(r));
            });
        });
    };
    window.query = function (key) {
        var m = new RegExp('[?&]' + key + '=([^&]*)').exec(location.search);
        return m ? decodeURIComponent(m[1]) : '';
    };
})();
