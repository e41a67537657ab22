#!/bin/bash
# Runs a command inside a private network namespace that has only loopback, with 203.0.113.10 on it
# (the fixed quote address the code names) and the stand-in server (stubs/server) listening:
#   bash stubs/netns.sh [--no-server] COMMAND [ARGS...]
# --no-server leaves the server out, so nothing answers the app.
# Maven dependencies must be resolved before (the namespace has no network): run with mvn -o.
cd "$(dirname "$0")/.." || exit 1
server=yes
if [ "$1" = "--no-server" ]; then
	server=no
	shift
fi
exec unshare -n bash -c '
	ip link set lo up && ip addr add 203.0.113.10/32 dev lo || exit 1
	if [ "$0" = yes ]; then
		rm -rf target/server && mkdir -p target/server
		javac -nowarn -encoding UTF-8 -d target/server $(find stubs/server -name "*.java") || exit 1
		java -cp target/server StandInServer stubs/server/data > target/server.log 2>&1 &
		pid=$!
		i=0
		while ! (echo > /dev/tcp/127.0.0.1/8080) 2>/dev/null && [ $i -lt 100 ]; do sleep 0.1; i=$((i+1)); done
	fi
	"$@"
	rc=$?
	[ -n "$pid" ] && kill $pid
	exit $rc
' "$server" "$@"
