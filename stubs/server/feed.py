"""The social feed part of the server replacement: the posts of data/feed/posts.json, newest
first, served in the two forms the app reads.

GET /feed/search/tweets.json?q=<text>&count=<n>[&max_id=<id>]
    posts whose text holds q (case ignored), with an id up to max_id: {"statuses": [...],
    "search_metadata": {"next_results": "?max_id=..&q=..&count=.."}} (no next_results on the last page)
GET /feed/arktan/entries.json[?after=<id>]
    20 entries older than the post "after": {"entries": [...], "nextPageAfter": "<last id>"}
GET /feed/img/<name>.png
    a poster's avatar (a solid image); "{base}" in the posts becomes this server's /feed/ address
"""
import json
import os
import urllib.parse

import content

PAGE = 20


def posts(req):
    with open(os.path.join(req.data_dir, 'feed', 'posts.json'), encoding='utf-8') as f:
        text = f.read().replace('{base}', 'http://%s/feed/' % req.headers.get('Host', '127.0.0.1'))
    return sorted(json.loads(text), key=lambda p: int(p['id']), reverse=True)


def first(req, name, default=None):
    return req.query.get(name, [default])[0]


def search(req):
    q = (first(req, 'q') or '').lower()
    count = int(first(req, 'count', PAGE))
    max_id = first(req, 'max_id')
    found = [p for p in posts(req) if q in p['text'].lower() and (max_id is None or int(p['id']) <= int(max_id))]
    page = found[:count]
    statuses = [{'id_str': p['id'], 'text': p['text'], 'created_at': p['created'],
                 'user': {'name': p['name'], 'screen_name': p['handle'], 'profile_image_url': p['avatar']}}
                for p in page]
    meta = {'count': count, 'query': q}
    if len(found) > count:
        meta['next_results'] = '?' + urllib.parse.urlencode(
            {'max_id': int(page[-1]['id']) - 1, 'q': first(req, 'q') or '', 'count': count})
    return 200, {'Content-Type': 'application/json'}, json.dumps({'statuses': statuses, 'search_metadata': meta})


def entries(req):
    after = first(req, 'after')
    older = [p for p in posts(req) if after is None or int(p['id']) < int(after)]
    page = older[:PAGE]
    result = {'entries': [{'id': p['id'],
                           'object': {'id': 'post:' + p['id'], 'title': p['text'], 'published': p['published']},
                           'actor': {'id': 'people/' + p['handle'], 'title': p['name'], 'avatar': p['avatar']}}
                          for p in page]}
    if page:
        result['nextPageAfter'] = page[-1]['id']
    return 200, {'Content-Type': 'application/json'}, json.dumps(result)


def avatar(req):
    return 200, {'Content-Type': 'image/png'}, content.png(48, 48, (0x55, 0x77, 0x99))


ROUTES = [
    ('GET', r'/search/tweets\.json', search),
    ('GET', r'/arktan/entries\.json', entries),
    ('GET', r'/img/[A-Za-z0-9_-]+\.png', avatar),
]
