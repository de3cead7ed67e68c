# Shared by the host-program stand-ins under stubs/root (sourced by them, not run).
# State (settings the stand-ins keep, the calls they were asked) lives in $SWUP_STUB_STATE,
# default /tmp/swup-stubs: calls.log holds one line per call, "program arg...".
STUB_ROOT=$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)
STUB_STATE=${SWUP_STUB_STATE:-/tmp/swup-stubs}
mkdir -p "$STUB_STATE"

stub_log() {
    printf '%s\n' "$*" >> "$STUB_STATE/calls.log"
}

# conf_get FILE KEY: prints the value stored for KEY, fails when there is none
conf_get() {
    [ -f "$1" ] && awk -v k="$2" 'index($0, k "=") == 1 { v = substr($0, length(k) + 2); f = 1 }
        END { if (f) print v; else exit 1 }' "$1"
}

# conf_set FILE KEY [VALUE]: stores VALUE for KEY; without VALUE the key is removed
conf_set() {
    touch "$1"
    awk -v k="$2" 'index($0, k "=") != 1' "$1" > "$1.tmp"
    [ $# -ge 3 ] && printf '%s=%s\n' "$2" "$3" >> "$1.tmp"
    mv "$1.tmp" "$1"
}

# host_path PATH: the stand-in under STUB_ROOT when there is one, else PATH itself
host_path() {
    if [ -e "$STUB_ROOT$1" ]; then printf '%s\n' "$STUB_ROOT$1"; else printf '%s\n' "$1"; fi
}
