#!/bin/bash
# Starts the applet as its page does: the video server stand-in on a loopback port ($PORT, 8443 when unset), then
# the plug-in host with the install and HTTPS parameters and the page's own Name=Value arguments, under Xvfb when
# there is no display. The page's calls are read from stdin; the server stops when the host ends.
cd "$(dirname "$0")/.."
port=${PORT:-8443}
java -cp target/classes server.VideoServer $port target/stubs/www target/stubs/server.p12 &
server=$!
trap 'kill $server' EXIT
for i in $(seq 100); do
	(: < /dev/tcp/127.0.0.1/$port) 2>/dev/null && break
	sleep 0.1
done
xvfb=(xvfb-run -a)
[ -n "$DISPLAY" ] && xvfb=()
"${xvfb[@]}" java --limit-modules java.se \
	-Djavax.net.ssl.trustStore=target/stubs/server.p12 -Djavax.net.ssl.trustStorePassword=changeit \
	-cp "target/classes:$(cat target/classpath.txt)" plugin.PluginHost \
	LibDownloadPath=https://127.0.0.1:$port/lib/ HTTPS_IP=127.0.0.1 HTTPS_PORT=$port HTTPS_COOKIE=cookie "$@"
