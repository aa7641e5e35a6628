#!/usr/bin/env bash
# bash run.sh test   installs what the build needs, starts the SDK server stand-in, builds and runs the tests
# bash run.sh start  the same set-up, then starts the app under Robolectric from its launcher, makes the
#                    game's first calls (doInit, doLoginEx with loginType 3) and prints what the game receives
set -eu
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
bash stubs/server/start.sh
case "${1:-test}" in
  test) mvn -B test ;;
  start) mvn -B -q test -Dtest=AppStart -Dtest.jvm.extra=-Drobolectric.logging=stdout | grep 'UnityPlayer: SDKManager\.' ;;
  *) echo "usage: bash run.sh test|start" >&2; exit 2 ;;
esac
