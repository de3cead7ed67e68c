#!/usr/bin/env bash
# Makes a management server home (the server's viper.home) in DIR from the template
# src/main/home, with a login for USER (an account of this machine) with
# PASSWORD in its shadow file, and registers the core services that are in the build.
# Usage: src/main/setup-home.sh DIR USER PASSWORD   (after a build)
set -euo pipefail
[ $# = 3 ] || { echo "usage: $0 DIR USER PASSWORD" >&2; exit 2; }
root=$(cd "$(dirname "$0")/../.." && pwd)
dir=$1
mkdir -p "$dir"
dir=$(cd "$dir" && pwd)
cp -r "$root/src/main/home/." "$dir/"
sed -i "s|@ROOT@|$root|" "$dir/bin/vreg"
javac -d "$dir/codebase" "$dir/codebase/NullClass.java"
rm "$dir/codebase/NullClass.java"
# Unix crypt with a two-character salt, the form the digest login works with.
salt=$(perl -e '@c = ("a".."z", "A".."Z", 0..9, ".", "/"); print $c[rand @c], $c[rand @c]')
echo "$2:$(perl -e 'print crypt($ARGV[0], $ARGV[1])' "$3" "$salt"):::::::" > "$dir/properties/shadow"
chmod 600 "$dir/properties/shadow"
if [ -f "$root/target/classes/com/sun/management/viperimpl/services/authorization/AuthorizeServiceInfo.class" ]; then
    "$dir/bin/vreg" -R com.sun.management.viperimpl.services.authorization.AuthorizeServiceInfo core SUNWmc
fi
echo "viper.home $dir ready"
