#!/usr/bin/env python3
"""Replacement of the app's servers, on 127.0.0.1: one program for all of them.

Each server is a part: a module of this folder with a ROUTES list of (method, path regex, handler).
A path is /<part>/<rest>, for example /content/GetGraphicsForProperty.aspx or /mapping/buildings/1.
A handler takes a Request and returns (status, headers dict, body bytes or str).
Data that a part serves or keeps lies in data/ beside it (or --data DIR).

    python3 stubs/server/server.py [--port 8765] [--data DIR]

--port 0 takes a free port. The first line printed is "listening on http://127.0.0.1:<port>/".
"""
import argparse
import importlib
import os
import re
import sys
import threading
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
PARTS = ['content', 'mapping', 'positioning', 'mse', 'feed', 'alerts']


class Request:
    def __init__(self, method, path, query, headers, body, data_dir):
        self.method = method
        self.path = path            # the path after /<part>, with its leading /
        self.query = query          # dict of lists, from the query string
        self.headers = headers      # case-insensitive (http.client.HTTPMessage)
        self.body = body            # bytes
        self.data_dir = data_dir
        self.match = None           # the route's regex match

    def form(self):
        """The body read as application/x-www-form-urlencoded (a dict of first values)."""
        pairs = urllib.parse.parse_qs(self.body.decode('utf-8', 'replace'), keep_blank_values=True)
        return {k: v[0] for k, v in pairs.items()}


def load_routes():
    routes = {}
    sys.path.insert(0, HERE)
    for part in PARTS:
        if os.path.exists(os.path.join(HERE, part + '.py')):
            module = importlib.import_module(part)
            routes[part] = [(m, re.compile(p), h) for m, p, h in module.ROUTES]
    return routes


def make_handler(routes, data_dir):
    lock = threading.Lock()

    class Handler(BaseHTTPRequestHandler):
        protocol_version = 'HTTP/1.1'

        def log_message(self, fmt, *args):
            if os.environ.get('STUB_SERVER_LOG'):
                sys.stderr.write('%s %s\n' % (self.command, fmt % args))

        def handle_any(self):
            url = urllib.parse.urlsplit(self.path)
            length = int(self.headers.get('Content-Length') or 0)
            body = self.rfile.read(length) if length else b''
            segments = url.path.split('/', 2)
            part = segments[1] if len(segments) > 1 else ''
            rest = '/' + (segments[2] if len(segments) > 2 else '')
            req = Request(self.command, rest, urllib.parse.parse_qs(url.query), self.headers, body, data_dir)
            req.raw_query = url.query   # the query string as sent (mse takes a URL-encoded JSON object)
            result = (404, {'Content-Type': 'text/plain'}, 'no such path')
            for method, pattern, handler in routes.get(part, []):
                m = pattern.fullmatch(rest)
                if m and method in (self.command, '*'):
                    req.match = m
                    with lock:
                        result = handler(req)
                    break
            status, headers, payload = result
            if isinstance(payload, str):
                payload = payload.encode('utf-8')
            self.send_response(status)
            for k, v in headers.items():
                for one in (v if isinstance(v, list) else [v]):
                    self.send_header(k, one)
            self.send_header('Content-Length', str(len(payload)))
            self.end_headers()
            if self.command != 'HEAD':
                self.wfile.write(payload)

        do_GET = do_POST = do_PUT = do_DELETE = do_HEAD = handle_any

    return Handler


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument('--port', type=int, default=8765)
    ap.add_argument('--data', default=os.path.join(HERE, 'data'))
    args = ap.parse_args()
    server = ThreadingHTTPServer(('127.0.0.1', args.port), make_handler(load_routes(), args.data))
    print('listening on http://127.0.0.1:%d/' % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
