#!/bin/sh
# Stand-in for VPO's reconfigure request (stubs/): there is no VPO server here to reload the
# outage template, so the request is only acknowledged. Exit 0.
echo "reconfigure request: accepted"
