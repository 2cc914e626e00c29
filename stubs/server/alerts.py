"""Alerts part of the server program: the vendor's alert subscription groups, and which of them each device chose.

  GET  /subscriptions?device=ID  -> the groups as JSON [{id, name, subscribed, children: [...]}], marked for the device
  POST /subscriptions?device=ID  <- the groups as JSON: the ids marked subscribed are kept for the device (until the
                                    server stops), and the groups come back marked as kept
The groups are data/alerts/groups.json.
"""
import json
import os

GROUPS = None
CHOSEN = {}


def _groups(req):
    global GROUPS
    if GROUPS is None:
        GROUPS = json.load(open(os.path.join(req.data_dir, 'alerts', 'groups.json')))
    return GROUPS


def _marked(groups, ids):
    return [{'id': g['id'], 'name': g['name'], 'subscribed': g['id'] in ids,
             'children': _marked(g.get('children', []), ids)} for g in groups]


def _subscribed(groups):
    ids = set()
    for g in groups:
        if g.get('subscribed'):
            ids.add(g['id'])
        ids |= _subscribed(g.get('children', []))
    return ids


def subscriptions(req):
    device = req.query.get('device', [''])[0]
    if req.method == 'POST':
        try:
            CHOSEN[device] = _subscribed(json.loads(req.body.decode('utf-8')))
        except (ValueError, AttributeError, TypeError):
            return 400, {'Content-Type': 'text/plain'}, 'body is not a list of groups'
    return 200, {'Content-Type': 'application/json'}, json.dumps(_marked(_groups(req), CHOSEN.get(device, set())))


ROUTES = [
    ('GET', r'/subscriptions', subscriptions),
    ('POST', r'/subscriptions', subscriptions),
]
