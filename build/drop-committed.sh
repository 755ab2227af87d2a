#!/usr/bin/env bash
# The first commit holds 11 X_ classes: those files are compiled, not the processor's copies.
set -euo pipefail
cd "$(dirname "$0")/.."
for f in $(cd src/main/java && find . -name '*_.java'); do
  rm -f "target/generated-sources/annotations/$f"
done
