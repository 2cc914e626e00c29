"""Positioning part of the server program: the engine's maps and the uploads of its telemetry.

Paths (after /positioning), as the engine (unnamed.MapDownloader, unnamed.UploadManager) calls them:
  GET  /getmapinfo?mapid=M&custid=C&userid=U&sdkversion=V  -> "maxVersion=N" (404 when no map M)
  GET  /getmap?mapid=M&...                                   -> the map, gzip, as attachment M_N.slm
  POST /uploaddeviceinfo   JSON device info -> the logging settings, with checksum = its sentTime
  POST /uploadnavstate     gzip JSON positions -> 8-byte big-endian echo of sentTime
  POST /uploadwifi         gzip JSON Wi-Fi scans -> the same echo
  GET  /uploads            the uploads kept since the start, as JSON {"deviceinfo":[..],"navstate":[..],"wifi":[..]}
Maps are data/positioning/<mapid>_<version>.json (the engine's map format, plain JSON); the highest version is served.
"""
import gzip
import json
import os
import re
import struct

UPLOADS = {'deviceinfo': [], 'navstate': [], 'wifi': []}
# The logging settings sent to each device (intervals in ms).
LOGGING = {'logLocation': True, 'logWifi': True, 'locUpdateInterval': 2000, 'wifiUpdateInterval': 2000}


def _latest(req):
    mapid = (req.query.get('mapid') or [''])[0]
    folder = os.path.join(req.data_dir, 'positioning')
    found = []
    for name in os.listdir(folder) if os.path.isdir(folder) else []:
        m = re.fullmatch(re.escape(mapid) + r'_(\d+)\.json', name)
        if mapid and m:
            found.append((int(m.group(1)), os.path.join(folder, name)))
    return (mapid,) + max(found) if found else None


def map_info(req):
    latest = _latest(req)
    if not latest:
        return 404, {'Content-Type': 'text/plain'}, 'no such map'
    return 200, {'Content-Type': 'text/plain'}, 'maxVersion=%d\n' % latest[1]


def get_map(req):
    latest = _latest(req)
    if not latest:
        return 404, {'Content-Type': 'text/plain'}, 'no such map'
    mapid, version, path = latest
    with open(path, 'rb') as f:
        body = gzip.compress(f.read())
    return 200, {'Content-Type': 'application/octet-stream',
                 'Content-Disposition': 'attachment; filename=%s_%d.slm' % (mapid, version)}, body


def device_info(req):
    info = json.loads(req.body.decode('utf-8'))
    UPLOADS['deviceinfo'].append(info)
    return 200, {'Content-Type': 'application/json'}, json.dumps(dict(LOGGING, checksum=info['sentTime']))


def _keep(kind):
    def handler(req):
        upload = json.loads(gzip.decompress(req.body).decode('utf-8'))
        UPLOADS[kind].append(upload)
        return 200, {'Content-Type': 'application/octet-stream'}, struct.pack('>q', upload['sentTime'])
    return handler


def uploads(req):
    return 200, {'Content-Type': 'application/json'}, json.dumps(UPLOADS)


ROUTES = [
    ('GET', r'/getmapinfo', map_info),
    ('GET', r'/getmap', get_map),
    ('POST', r'/uploaddeviceinfo', device_info),
    ('POST', r'/uploadnavstate', _keep('navstate')),
    ('POST', r'/uploadwifi', _keep('wifi')),
    ('GET', r'/uploads', uploads),
]
