"""MSE part of the server program: the blue dot of a device, found by its hashed MAC address and the venue.

  GET /bluedot?<URL-encoded JSON {"macAddress": hash, "venueGuid": guid}>  -> the device's PwBlueDot as JSON
                                                                            (404 for a device the venue does not see)
The devices the venue sees are data/mse/bluedots.json.
"""
import json
import os
import urllib.parse

DOTS = None


def _dots(req):
    global DOTS
    if DOTS is None:
        path = os.path.join(req.data_dir, 'mse', 'bluedots.json')
        DOTS = json.load(open(path)) if os.path.exists(path) else []
    return DOTS


def blue_dot(req):
    try:
        ask = json.loads(urllib.parse.unquote(req.raw_query))
    except ValueError:
        return 400, {'Content-Type': 'text/plain'}, 'query is not JSON'
    for dot in _dots(req):
        if dot['macAddress'] == ask.get('macAddress') and dot['venueGuid'] == ask.get('venueGuid'):
            return 200, {'Content-Type': 'application/json'}, json.dumps(dot)
    return 404, {'Content-Type': 'text/plain'}, 'device not seen'


ROUTES = [
    ('GET', r'/bluedot', blue_dot),
]
