#!/bin/sh
# Stand-in for VPO's syntax check of an outage template file (stubs/): the file must be readable
# and every time template that a message operation names must be defined in it. Exit 0 when so.
f="$1"
[ -r "$f" ] || { echo "syntax check: cannot read '$f'"; exit 1; }
sed -n 's/^[[:space:]][[:space:]]*TIMETEMPLATE //p' "$f" | while IFS= read -r name; do
   grep -qxF "TIMETEMPLATE $name" "$f" || { echo "syntax check: time template $name is not defined"; exit 1; }
done || exit 1
echo "syntax check: $f is correct"
