"""Mapping part of the server program: the indoor maps of data/mapping/venues.json.

The query of a GET is a URL-encoded JSON object after "?" (the SDK's convention).
  GET  /buildings/<id>                    the building with its floors (svgUrl made absolute); 404 if unknown
  GET  /buildings/<id>/points/count?{"poiOnly":b}                 {"data":{"count":n}}
  GET  /buildings/<id>/points?{"limit":n,"offset":k,"poiOnly":b}  {"data":[point...]} (one page)
  GET  /points?{"buildingId":id,"limit":n,"offset":k,"poiOnly":b,"filter":{"include":[field...]}}
  GET  /poi-types                         {"data":[{"id","description"}...]}
  GET  /segments?{"floorId":id}           {"data":[{"startPointId","endPointId"}...]}
  GET  /floors/<name>.svg                 a floor's drawing, data/mapping/<name>.svg
  GET  /icons/<type>[_<density>].png      a POI type's icon: a square in the type's colour, made here
  POST /mars/devices  {"app":{"appId","venueGuid"},"device":{"macAddress",...},...}
                                          {"data":{"hashedMACAddress":h}}; 404 for an unknown venue
A point's defaults: isActive and isAccessible true, level and buildingId from its floor.
"""
import hashlib
import json
import os
import struct
import urllib.parse
import zlib

VENUES = None


def _venues(req):
    global VENUES
    if VENUES is None:
        with open(os.path.join(req.data_dir, 'mapping', 'venues.json'), encoding='utf-8') as f:
            VENUES = json.load(f)
        for building in VENUES['buildings']:
            floors = {floor['id']: floor for floor in building['floors']}
            for point in building['points']:
                floor = floors[point['floorId']]
                point.setdefault('isActive', True)
                point.setdefault('isAccessible', True)
                point.setdefault('level', floor['level'])
                point['buildingId'] = building['id']
    return VENUES


def _json(data, status=200):
    return status, {'Content-Type': 'application/json'}, json.dumps(data)


def _not_found(what):
    return 404, {'Content-Type': 'text/plain'}, what + ' not found'


def _query(req):
    raw = getattr(req, 'raw_query', '')
    return json.loads(urllib.parse.unquote_plus(raw)) if raw else {}


def _building(req, building_id):
    for building in _venues(req)['buildings']:
        if building['id'] == int(building_id):
            return building
    return None


def _points(building, query):
    points = building['points']
    if query.get('poiOnly'):
        points = [p for p in points if p.get('poiType', 0) > 0]
    return points


def _page(points, query):
    offset = int(query.get('offset', 0))
    page = points[offset:offset + int(query.get('limit', 100))]
    include = query.get('filter', {}).get('include')
    if include:
        page = [{k: v for k, v in p.items() if k in include} for p in page]
    return page


def building(req):
    found = _building(req, req.match.group(1))
    if found is None:
        return _not_found('building')
    base = 'http://%s/mapping/' % req.headers.get('Host', '127.0.0.1')
    result = {k: v for k, v in found.items() if k not in ('points', 'segments')}
    result['floors'] = [dict(floor, buildingId=found['id'],
                             resources=[dict(r, svgUrl=urllib.parse.urljoin(base, r['svgUrl'])) for r in floor['resources']])
                        for floor in found['floors']]
    return _json(result)


def count(req):
    found = _building(req, req.match.group(1))
    if found is None:
        return _not_found('building')
    return _json({'data': {'count': len(_points(found, _query(req)))}})


def building_points(req):
    found = _building(req, req.match.group(1))
    if found is None:
        return _not_found('building')
    query = _query(req)
    return _json({'data': _page(_points(found, query), query)})


def points(req):
    query = _query(req)
    found = _building(req, query.get('buildingId', -1))
    if found is None:
        return _not_found('building')
    return _json({'data': _page(_points(found, query), query)})


def poi_types(req):
    return _json({'data': _venues(req)['poiTypes']})


def segments(req):
    floor_id = _query(req).get('floorId')
    for b in _venues(req)['buildings']:
        if any(floor['id'] == floor_id for floor in b['floors']):
            ids = {p['id'] for p in b['points'] if p['floorId'] == floor_id}
            return _json({'data': [{'startPointId': s, 'endPointId': e} for s, e in b['segments'] if s in ids]})
    return _not_found('floor')


def svg(req):
    path = os.path.join(req.data_dir, 'mapping', os.path.basename(req.match.group(1)) + '.svg')
    if not os.path.exists(path):
        return _not_found('drawing')
    with open(path, encoding='utf-8') as f:
        return 200, {'Content-Type': 'image/svg+xml'}, f.read()


def icon(req):
    poi_type = int(req.match.group(1))
    colour = next((t['color'] for t in _venues(req)['poiTypes'] if t['id'] == poi_type), '808080')
    size = 32
    row = b'\x00' + bytes.fromhex(colour) * size
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    png = (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
           + chunk(b'IDAT', zlib.compress(row * size)) + chunk(b'IEND', b''))
    return 200, {'Content-Type': 'image/png'}, png


def mars(req):
    payload = json.loads(req.body.decode('utf-8') or '{}')
    venue = payload.get('app', {}).get('venueGuid')
    if not any(b.get('venueGuid') == venue for b in _venues(req)['buildings']):
        return _not_found('venue')
    mac = (payload.get('device', {}).get('macAddress') or '').lower()
    return _json({'data': {'hashedMACAddress': hashlib.sha1((mac + venue).encode('utf-8')).hexdigest()}})


ROUTES = [
    ('GET', r'/buildings/(\d+)', building),
    ('GET', r'/buildings/(\d+)/points/count', count),
    ('GET', r'/buildings/(\d+)/points', building_points),
    ('GET', r'/points', points),
    ('GET', r'/poi-types', poi_types),
    ('GET', r'/segments', segments),
    ('GET', r'/floors/([\w-]+)\.svg', svg),
    ('GET', r'/icons/(\d+)(?:_\w+)?\.png', icon),
    ('POST', r'/mars/devices', mars),
]
